package com.facebook;

/**
 * Stand-in for the Facebook sign-in access token (outside code that can't be had); the app only
 * passes it to LoginCallback.onSuccess.
 */
public class AccessToken {
}
