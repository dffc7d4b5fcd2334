/*
 * Annotation with one required string; default class retention hides it from runtime reflection.
 */
package unnamed;

public @interface Label {
    String value();
}
