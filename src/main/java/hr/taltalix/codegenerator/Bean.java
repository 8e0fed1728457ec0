package hr.taltalix.codegenerator;

/**
 * Used to define this class a spring bean
 * 
 *
 */
public @interface Bean {
	
	/**
	 * When left empty, the bean id is taken from the class's simple name.
	 */
	String beanID() default "";
	boolean singleton() default false;
	/** filename of the spring beans context xml */
	String beansContextFilename();
}
