/*
 * Prints accessor source text, and for writable fields mutator source text, for each field
 * carrying Property in the specified types. Utils produces the text from a TemplateProperty
 * holding the field's type string and simple name. Output goes to standard output rather than to
 * generated files. A new stateless visitor is created per type, and fields without Property are
 * ignored.
 */
package hr.taltalix.codegenerator;

import static com.sun.mirror.util.DeclarationVisitors.NO_OP;
import static com.sun.mirror.util.DeclarationVisitors.getDeclarationScanner;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.declaration.FieldDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;
import com.sun.mirror.util.SimpleDeclarationVisitor;

import hr.taltalix.codegenerator.common.TemplateProperty;
import hr.taltalix.codegenerator.common.Utils;

public class PropertyAP implements AnnotationProcessor {
	private final AnnotationProcessorEnvironment env;

	public PropertyAP(AnnotationProcessorEnvironment env) {
		this.env = env;
	}

	public void process() {
		for (TypeDeclaration typeDecl : env.getSpecifiedTypeDeclarations()){
			typeDecl.accept(getDeclarationScanner(
								new ListClassVisitor(), NO_OP));
		 }
	}

	private static class ListClassVisitor extends SimpleDeclarationVisitor {
		public void visitFieldDeclaration(FieldDeclaration fieldDeclaration) {
			Property annotation = fieldDeclaration.getAnnotation(Property.class);
			if (annotation == null) {
				return;
			}
			TemplateProperty tp = new TemplateProperty();
			tp.setType(fieldDeclaration.getType().toString());
			tp.setName(fieldDeclaration.getSimpleName());
			System.out.println(Utils.accessor(tp));
			// readOnly true suppresses only the mutator; the accessor is printed for every
			// annotated field.
			if (!annotation.readOnly()) {
				System.out.println(Utils.mutator(tp));
			}
		}
	}
}
