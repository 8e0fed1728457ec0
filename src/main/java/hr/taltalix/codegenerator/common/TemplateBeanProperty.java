package hr.taltalix.codegenerator.common;

/**
 * A property of a bean that holds a ref to another bean.
 */
public class TemplateBeanProperty {

  private String name;
  private String refBean;
  private String parentBean;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getRefBean() {
    return refBean;
  }

  public void setRefBean(String refBean) {
    this.refBean = refBean;
  }

  public void setParentBean(String parentBean) {
    this.parentBean = parentBean;
  }
}
