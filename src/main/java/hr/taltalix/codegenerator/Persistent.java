package hr.taltalix.codegenerator;

/**
 * A marker annotation to enable apt on this class. This class can be persisted.
 *
 */
public @interface Persistent {

}
