package unnamed;

/**
 * Receives the RESULT a ContentHandler delivers for a request; ContentHandler only names the
 * type, so no member is called through it.
 */
public interface RequestCallback<RESULT> {
}
