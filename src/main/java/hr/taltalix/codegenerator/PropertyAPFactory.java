/*
 * Declares Property as its single supported annotation and, for any request, returns a new
 * PropertyAP bound to the supplied environment, ignoring the annotation set passed in.
 */
package hr.taltalix.codegenerator;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

import hr.taltalix.codegenerator.common.AbstractAnnotationProcessorFactory;

import java.util.Set;

public class PropertyAPFactory extends AbstractAnnotationProcessorFactory {
	public PropertyAPFactory() {
		addSupportedAnnotation(Property.class);
	}

	public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> atds, AnnotationProcessorEnvironment env) {
		return new PropertyAP(env);
	}
}
