/*
 * Renders the "accessor" template for one sample property and prints the result: it builds a
 * property named pumpo of type String, loads the template group from resources/template.txt
 * (relative to the working directory), fills the template's property attribute and prints the
 * output.
 */
package altevik;

import hr.taltalix.codegenerator.common.TemplateProperty;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;

public class Properties {

  public static void main(String[] args) throws IOException {
    TemplateProperty tp = new TemplateProperty();
    tp.setName("pumpo");
    tp.setType("String");

    File f = new File("resources/template.txt");
    StringTemplateGroup stg;
    // The reader is closed once the group is parsed, and later lookups still work.
    try (FileReader reader = new FileReader(f)) {
      stg = new StringTemplateGroup(reader);
    }
    StringTemplate inst = stg.getInstanceOf("accessor");
    inst.setAttribute("property", tp);
    System.out.println(inst.toString());
  }
}
