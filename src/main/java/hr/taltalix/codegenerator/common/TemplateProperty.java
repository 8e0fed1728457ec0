package hr.taltalix.codegenerator.common;

/**
 * The property attribute of the accessor and mutator templates.
 */
public class TemplateProperty {

  private String name;
  private String type;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * The name as it stands after get and set, e.g. "pumpo" gives "Pumpo".
   */
  public String getUpperCapName() {
    return Utils.upperCap(name);
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
