/*
 * Collects a type's fields carrying Wired, in visit order, as TemplateBeanProperty entries that
 * BeanAP turns into ref properties. Each entry's name is the field name, its ref bean comes from
 * the field's type name, and its parent bean comes from the declaring type's simple name. The raw
 * field declarations are kept in a second list in the same order.
 */
package hr.taltalix.codegenerator;

import com.sun.mirror.declaration.FieldDeclaration;
import com.sun.mirror.util.SimpleDeclarationVisitor;

import hr.taltalix.codegenerator.common.TemplateBeanProperty;
import hr.taltalix.codegenerator.common.Utils;

import java.util.LinkedList;

public class WiredFieldsDeclarationVisitor extends SimpleDeclarationVisitor {
	
	private LinkedList<TemplateBeanProperty> templateProperties;
	private LinkedList<FieldDeclaration> wiredFields = new LinkedList<FieldDeclaration>();
	
	public WiredFieldsDeclarationVisitor() {
		templateProperties = new LinkedList<TemplateBeanProperty>();
	}
	
	public void visitFieldDeclaration(FieldDeclaration fieldDeclaration) {
		if (fieldDeclaration.getAnnotation(Wired.class) != null) {
			wiredFields.add(fieldDeclaration);
			String s = fieldDeclaration.getType().toString();
			// Keeps the text after the last dot, so a type written as com.x.FooService yields
			// FooService; a type string with no dot has lastIndexOf -1 and is kept whole.
			String type = s.substring(s.lastIndexOf(".") + 1);
			TemplateBeanProperty tbp = new TemplateBeanProperty();
			tbp.setName(fieldDeclaration.getSimpleName());
			tbp.setRefBean(Utils.lowerCap(type));
			tbp.setParentBean(Utils.lowerCap(fieldDeclaration.getDeclaringType().getSimpleName()));
			templateProperties.add(tbp);
		}
	}
	
	public LinkedList<TemplateBeanProperty> getTemplateProperties() {
		return templateProperties;
	}
	
	public LinkedList<FieldDeclaration> getWiredFields() {
		return wiredFields;
	}
}
