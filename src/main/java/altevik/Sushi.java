/*
 * Sample @Bean class (id Emple, context file resources/beans-context.xml) whose three public
 * fields carry @Wired.
 */
package altevik;

import hr.taltalix.codegenerator.Bean;
import hr.taltalix.codegenerator.Wired;

@Bean(beanID = "Emple", beansContextFilename = "resources/beans-context.xml")
public class Sushi {

  @Wired
  public Integer servis1;
  @Wired
  public Integer servis2;
  @Wired
  public StringBuilder servis;
}
