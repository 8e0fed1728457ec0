/*
 * Plain holder for a bean's id, full class name and property list, with a getter and setter for
 * each field.
 */
package hr.taltalix.codegenerator.common;

import java.util.LinkedList;

public class TemplateBean {

  private String beanID;
  private String classFull;
  /**
   * Stays null until setProperties is called, and the setter keeps the list it is given rather
   * than a copy.
   */
  private LinkedList<TemplateBeanProperty> properties;

  public String getBeanID() {
    return beanID;
  }

  public void setBeanID(String beanID) {
    this.beanID = beanID;
  }

  public String getClassFull() {
    return classFull;
  }

  public void setClassFull(String classFull) {
    this.classFull = classFull;
  }

  public LinkedList<TemplateBeanProperty> getProperties() {
    return properties;
  }

  public void setProperties(LinkedList<TemplateBeanProperty> properties) {
    this.properties = properties;
  }
}
