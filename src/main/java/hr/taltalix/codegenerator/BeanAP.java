/*
 * Merges each annotated type's Spring bean definition into an XML beans context file and writes
 * the file back in place. The constructor loads output settings from a properties file. process()
 * then walks the specified types. For each type carrying Bean, it parses the file the annotation
 * names, reads the class and bean id through BeanDeclarationVisitor, and finds or creates the
 * matching bean element. It then turns the type's Wired fields, gathered by
 * WiredFieldsDeclarationVisitor, into ref properties before serialising the document.
 */
package hr.taltalix.codegenerator;

import static com.sun.mirror.util.DeclarationVisitors.NO_OP;
import static com.sun.mirror.util.DeclarationVisitors.getDeclarationScanner;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.TypeDeclaration;

import hr.taltalix.codegenerator.common.TemplateBean;
import hr.taltalix.codegenerator.common.TemplateBeanProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BeanAP implements AnnotationProcessor {

	private final String version = "1.0";
	private final Collection<TypeDeclaration> declarations;
	private Messager messager;
	/**
	 * Only supplies the DOCTYPE public and system identifiers written on output; it is loaded once
	 * and shared by every type processed.
	 */
	private Properties properties;
	
	public BeanAP (AnnotationProcessorEnvironment env) {
		this.messager = env.getMessager();
		declarations = env.getSpecifiedTypeDeclarations();
		properties = new Properties();
		// The path is relative to the working directory, so a missing or unreadable file stops the
		// processor from being built at all.
		try (FileInputStream in = new FileInputStream("resources/beanProcessor.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		messager.printNotice("Bean processor, ver.".concat(version));
	}
	
	public void process() {
		TypeDeclaration typeDeclaration;
		BeanDeclarationVisitor beanDeclarationVisitor = new BeanDeclarationVisitor();
		for (Iterator i = declarations.iterator(); i.hasNext();) {
			typeDeclaration = (TypeDeclaration)i.next();
			messager.printNotice("Processing ".concat(typeDeclaration.getSimpleName().concat("...")));
			Bean annotation = typeDeclaration.getAnnotation(Bean.class);
			// Types without Bean are skipped, as are types whose context file failed to parse;
			// getContextDocument has already reported that failure.
			if (annotation == null) {
				continue;
			}
			Document doc = getContextDocument(annotation);
			if (doc == null) {
				continue;
			}
			
			messager.printNotice("Visiting...");
			// The one visitor instance is reused across types, and visiting an annotated type
			// replaces its TemplateBean, so the value read next belongs to the current type.
			typeDeclaration.accept(getDeclarationScanner(beanDeclarationVisitor, NO_OP));
			TemplateBean templateBean = beanDeclarationVisitor.getTemplateBean();

			// Must run before wireProperties, which appends to or edits the element returned here.
			Element beanElement = getBeanSought(doc, templateBean, annotation);
			// A fresh visitor per type keeps wired fields of earlier types out of this bean's
			// property list.
			WiredFieldsDeclarationVisitor visitor = new WiredFieldsDeclarationVisitor();
			typeDeclaration.accept(getDeclarationScanner(visitor, NO_OP));
			LinkedList<TemplateBeanProperty> templateProperties = visitor.getTemplateProperties();
			wireProperties(doc, beanElement, templateProperties);
			try {
				messager.printNotice("Transforming...");
				Transformer t = TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(OutputKeys.INDENT, "yes");
				t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, properties.getProperty("doctype-public", "-//SPRING//DTD BEAN//EN"));
				t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, properties.getProperty("doctype-system", "http://www.springframework.org/dtd/spring-beans.dtd"));
				// Writes to the same filename that was parsed, replacing the file; a transform
				// error is reported and the loop moves on to the next type.
				t.transform(new DOMSource(doc), new StreamResult(new File(annotation.beansContextFilename())));
			} catch (TransformerException e1) {
				messager.printError(e1.getMessage());
			}
			messager.printNotice("Done!");
		}
	}

	/**
	 * For each wired property, searches the bean's property elements linearly by name attribute. A
	 * match has all its children replaced by a single ref element; otherwise a new property
	 * holding the ref is appended. For example, a wired field dao with ref bean fooDao turns an
	 * existing property named dao, whatever it held, into one containing only a ref to fooDao.
	 */
	private void wireProperties(Document doc, Element beanElement, LinkedList<TemplateBeanProperty> templateProperties) {
		// getElementsByTagName returns descendants at any depth, so property elements nested
		// deeper inside this bean are also candidates.
		NodeList existingProperties = beanElement.getElementsByTagName("property");
		for (Iterator i = templateProperties.iterator(); i.hasNext();) {
			TemplateBeanProperty templateBeanProperty = (TemplateBeanProperty) i.next();
			boolean found = false;
			for (int j = 0; j < existingProperties.getLength(); j++) {
				Node existingProperty = existingProperties.item(j);
				
				String nameAttribute = existingProperty.getAttributes().getNamedItem("name").getNodeValue();
				if (!nameAttribute.equals(templateBeanProperty.getName())) {
					continue;
				}
				// replace the property's content with a ref to the wired bean
				NodeList children = existingProperty.getChildNodes();
				// The child list is live and shrinks on each removal, so removing item(0) cLen
				// times empties it, whereas removing item(k) would skip every other node.
				for (int k = 0, cLen = children.getLength(); k < cLen; k++) {
					existingProperty.removeChild(children.item(0));
				}
				Element refElement = doc.createElement("ref");
				refElement.setAttribute("bean", templateBeanProperty.getRefBean());
				existingProperty.appendChild(refElement);
				found = true;
				break;
			}
			if (found) {
				continue;
			}
			// if the property has not been found, create it
			Element refElement = doc.createElement("ref");
			refElement.setAttribute("bean", templateBeanProperty.getRefBean());
			Element propertyElement = doc.createElement("property");
			propertyElement.setAttribute("name", templateBeanProperty.getName());
			propertyElement.appendChild(refElement);
			beanElement.appendChild(propertyElement);
		}
	}
	
	/**
	 * Looks for the first bean element whose class attribute equals the type's qualified name,
	 * skipping beans without a class attribute. If none is found, it appends a new bean to the
	 * root. Either way, class, singleton and id are then set from the annotation and visitor, so
	 * these values overwrite what the file held.
	 */
	private Element getBeanSought(Document doc, TemplateBean templateBean, Bean annotation) {
		NodeList documentChildren = doc.getElementsByTagName("bean");
		int docLen = documentChildren.getLength();
		Element beanElement = null;
		for (int i = 0; i < docLen ; i++) {
			Node beanNode = documentChildren.item(i);
			NamedNodeMap attributes = beanNode.getAttributes();
			Node classAttrib = attributes.getNamedItem("class");
			if (classAttrib == null) {
				continue;
			}
			if (classAttrib.getNodeValue().equals(templateBean.getClassFull())) {
				Node beanID = attributes.getNamedItem("id");
				beanElement = doc.getElementById(beanID.getNodeValue());
				break;
			}
		}
		if (beanElement == null) {
			messager.printNotice("Bean definition not found in ".concat(annotation.beansContextFilename()).concat(", creating for the first time."));
			beanElement = doc.createElement("bean");
			doc.getDocumentElement().appendChild(beanElement);
		}

		beanElement.setAttribute("class", templateBean.getClassFull());
		// Written as the text "true" or "false"; with the annotation default the bean is marked
		// non-singleton.
		beanElement.setAttribute("singleton", String.valueOf(annotation.singleton()));
		beanElement.setAttribute("id", templateBean.getBeanID());
		return beanElement;
	}

	/**
	 * Returns null after reporting the error when the parser cannot be configured or the file
	 * cannot be read or parsed; process() treats null as "skip this type".
	 */
	private Document getContextDocument(Bean annotation) {
		File beansContextFile = new File(annotation.beansContextFilename());
		if (!beansContextFile.exists() || beansContextFile.isDirectory()) {
			messager.printError("Beans context file not found!");
		}
		Document doc = null;
		try {
			messager.printNotice("Parsing beans context xml...");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// external general entities are not needed for bean definitions
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(beansContextFile);
		} catch (ParserConfigurationException e) {
			messager.printError(e.getMessage());
		} catch (SAXException e) {
			messager.printError(e.getMessage());
		} catch (IOException e) {
			messager.printError(e.getMessage());
		}
		return doc;
	}
}
