package hr.taltalix.codegenerator;

/**
 * This field is wired, instructs the framework to get the wire field from the context
 *
 */
public @interface Wired {
	
}
