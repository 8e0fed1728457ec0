/*
 * Records the bean identity of a type carrying Bean. The id is the annotation's beanID when it is
 * non-empty; otherwise it is the simple name passed through Utils.lowerCap. The class is the
 * qualified name. getTemplateBean returns whatever the last annotated visit stored, or null before
 * one.
 */
package hr.taltalix.codegenerator;

import com.sun.mirror.declaration.TypeDeclaration;
import com.sun.mirror.util.SimpleDeclarationVisitor;

import hr.taltalix.codegenerator.common.TemplateBean;
import hr.taltalix.codegenerator.common.Utils;

public class BeanDeclarationVisitor extends SimpleDeclarationVisitor {
	private TemplateBean templateBean;
	
	public void visitTypeDeclaration(TypeDeclaration typeDeclaration) {
		Bean annot = typeDeclaration.getAnnotation(Bean.class);
		if (annot == null) {
			return;
		}
		templateBean = new TemplateBean();
		if (annot.beanID().equals("")) {
			templateBean.setBeanID(Utils.lowerCap(typeDeclaration.getSimpleName()));
		} else {
			templateBean.setBeanID(annot.beanID());
		}
		templateBean.setClassFull(typeDeclaration.getQualifiedName());
	}
	
	public TemplateBean getTemplateBean() {
		return templateBean;
	}
}
