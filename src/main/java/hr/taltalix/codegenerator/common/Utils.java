/*
 * Loads one template group from resources/template.txt when the class is first used and renders
 * the accessor and mutator templates for a property.
 */
package hr.taltalix.codegenerator.common;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;

/**
 * Common util functions that are sought after by many classes.
 */
public class Utils {

  /**
   * Shared by every call; if loading fails, the IOException is wrapped in a RuntimeException,
   * which makes initialization of this class fail.
   */
  private final static StringTemplateGroup STG;
  static {
    // Loads the template group used for accessors and mutators.
    File f = new File("resources/template.txt");
    try (FileReader reader = new FileReader(f)) {
      STG = new StringTemplateGroup(reader);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Replaces the first character matched by the regex "." with its upper-case form, e.g. "name"
   * becomes "Name"; an empty string throws at substring.
   */
  public static String upperCap(String string) {
    return string.replaceFirst(".", string.substring(0, 1).toUpperCase());
  }

  public static String lowerCap(String string) {
    return string.replaceFirst(".", string.substring(0, 1).toLowerCase());
  }

  /**
   * Takes a new template instance on each call so attributes set earlier don't carry over.
   */
  public static String accessor(TemplateProperty tp) {
    StringTemplate inst = STG.getInstanceOf("accessor");
    inst.setAttribute("property", tp);
    return inst.toString();
  }

  public static String mutator(TemplateProperty tp) {
    StringTemplate inst = STG.getInstanceOf("mutator");
    inst.setAttribute("property", tp);
    return inst.toString();
  }
}
