package hr.taltalix.codegenerator;

/**
 * Declares this field to be a property of this class
 */
public @interface Property {
	/**
	 * When true, only an accessor is generated, with no mutator.
	 */
	boolean readOnly() default false;
}
