/*
 * Announces Bean and Wired as the annotations it handles, and for any request builds a new BeanAP
 * on the given environment, without looking at which annotation types were found.
 */
package hr.taltalix.codegenerator;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

import hr.taltalix.codegenerator.common.AbstractAnnotationProcessorFactory;

import java.util.Set;

public class BeanAPFactory extends AbstractAnnotationProcessorFactory {
	public BeanAPFactory() {
		addSupportedAnnotation(Bean.class);
		addSupportedAnnotation(Wired.class);
	}

	public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> set, AnnotationProcessorEnvironment annotationProcessorEnvironment) {
		return new BeanAP(annotationProcessorEnvironment);
	}
}
