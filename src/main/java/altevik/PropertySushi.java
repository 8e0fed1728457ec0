/*
 * Sample class whose fields carry @Property; servis2 is marked read-only.
 */
package altevik;

import hr.taltalix.codegenerator.Property;

public class PropertySushi {

  @Property
  private String servis1;
  @Property(readOnly = true)
  private Integer servis2;
  @Property
  private StringBuilder servis;
  
  
}
