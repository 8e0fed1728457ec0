/*
 * Runs the apt stub with BeanAPFactory over Java sources, then parses the beans context XML it
 * rewrote and checks the single bean element's class, id and property refs. The context is either
 * the project's shipped file, whose bytes are put back afterwards, or a fresh file in a temporary
 * folder. The tests cover merging into an existing bean and running twice without adding a bean.
 * They also cover a context that is not well-formed, which must give exit code 1 and leave the
 * file untouched.
 */
package hr.taltalix.codegenerator;

import static org.junit.Assert.assertEquals;

import apt.Apt;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BeanAPTest {

  private static final String DOCTYPE =
      "<!DOCTYPE beans PUBLIC \"-//SPRING//DTD BEAN//EN\" \"beans.dtd\">";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void wiresSushiIntoTheShippedContext() throws Exception {
    Path context = Paths.get("resources/beans-context.xml");
    // The shipped bytes are read before the run and written back in finally, because the processor
    // overwrites resources/beans-context.xml in place.
    byte[] shipped = Files.readAllBytes(context);
    try {
      assertEquals(0, Apt.run("-factory", BeanAPFactory.class.getName(),
          "src/main/java/altevik/Sushi.java"));
      Element bean = onlyBean(context.toFile());
      assertEquals("altevik.Sushi", bean.getAttribute("class"));
      assertEquals("Emple", bean.getAttribute("id"));
      assertEquals("false", bean.getAttribute("singleton"));
      // Each @Wired field becomes a property whose ref is the field's type name with a lower-case
      // first letter: Integer gives integer and StringBuilder gives stringBuilder.
      assertEquals("servis1>integer servis2>integer servis>stringBuilder ", refs(bean));
    } finally {
      Files.write(context, shipped);
    }
  }

  /**
   * The existing bean has id old but is matched on its class p.Merged. The annotation's beanID
   * then replaces the id.
   */
  @Test
  public void mergesTheBeanFoundByItsClass() throws Exception {
    File context = context("<bean id=\"old\" class=\"p.Merged\">"
        + "<property name=\"servis1\"><value>1</value><value>2</value></property>"
        + "<property name=\"kept\"><value>k</value></property></bean>");
    String source = "@Bean(beanID = \"merged\", beansContextFilename = \"" + context + "\")"
        + " public class Merged { @Wired Integer servis1; @Wired StringBuilder added; }";
    assertEquals(0, run("Merged", source));
    Element bean = onlyBean(context);
    assertEquals("merged", bean.getAttribute("id"));
    // servis1 now holds a ref, and added is appended after the existing properties. kept has no
    // @Wired field, so it stays unchanged and has no ref.
    assertEquals("servis1>integer kept> added>stringBuilder ", refs(bean));
    // The first value element in the bean is k, which shows that servis1's two value children were
    // removed when its ref was set.
    assertEquals("k", bean.getElementsByTagName("value").item(0).getTextContent());
  }

  @Test
  public void takesTheIdFromTheClassNameSkipsTypesWithoutBeanAndAddsNoSecondBean()
      throws Exception {
    File context = context("");
    String source = "@Bean(beansContextFilename = \"" + context + "\") public class Pumpo {}"
        + " class Plain { @Wired Integer servis; }";
    // Running twice over the same context must still leave exactly one bean; onlyBean fails on a
    // duplicate. Without beanID, the id is the simple class name with a lower-case first letter,
    // and Plain has no @Bean, so it adds nothing.
    assertEquals(0, run("Pumpo", source));
    assertEquals(0, run("Pumpo", source));
    Element bean = onlyBean(context);
    assertEquals("p.Pumpo", bean.getAttribute("class"));
    assertEquals("pumpo", bean.getAttribute("id"));
  }

  @Test
  public void reportsAContextThatIsNotWellFormedAndLeavesItAsItIs() throws Exception {
    File context = folder.newFile("broken.xml");
    Files.writeString(context.toPath(), "<beans>");
    // A bare <beans> is not well-formed. The processor reports an error, and javac's call then
    // fails, so the stub returns 1.
    assertEquals(1, run("Broken", "@Bean(beansContextFilename = \"" + context + "\")"
        + " public class Broken { @Wired Integer servis; }"));
    assertEquals("<beans>", Files.readString(context.toPath()));
  }

  private File context(String beans) throws Exception {
    // beans.dtd is copied next to the context because the DOCTYPE names it by a relative system
    // id. The default DOM parser loads external DTDs even when it is not validating.
    Files.copy(Paths.get("resources/beans.dtd"), folder.getRoot().toPath().resolve("beans.dtd"));
    File context = folder.newFile("beans-context.xml");
    Files.writeString(context.toPath(), DOCTYPE + "<beans>" + beans + "</beans>");
    return context;
  }

  private int run(String className, String body) throws Exception {
    // The file is named after its public class, as javac requires. The package p prefix gives the
    // qualified names p.Merged and p.Pumpo, and the wildcard import resolves @Bean and @Wired.
    File source = new File(folder.getRoot(), className + ".java");
    Files.writeString(source.toPath(), "package p; import hr.taltalix.codegenerator.*; " + body);
    return Apt.run("-factory", BeanAPFactory.class.getName(), source.getPath());
  }

  private static Element onlyBean(File context) throws Exception {
    NodeList beans = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(context)
        .getElementsByTagName("bean");
    // Asserting exactly one bean catches both a duplicate added by a repeated run and a context
    // left empty.
    assertEquals(1, beans.getLength());
    return (Element) beans.item(0);
  }

  /** Each property as name>ref bean, in document order; a property without a ref gives name>. */
  private static String refs(Element bean) {
    StringBuilder refs = new StringBuilder();
    NodeList properties = bean.getElementsByTagName("property");
    for (int i = 0; i < properties.getLength(); i++) {
      Element property = (Element) properties.item(i);
      // getElementsByTagName searches all descendants, not just direct children.
      NodeList ref = property.getElementsByTagName("ref");
      refs.append(property.getAttribute("name")).append('>')
          .append(ref.getLength() == 1 ? ((Element) ref.item(0)).getAttribute("bean") : "")
          .append(' ');
    }
    return refs.toString();
  }
}
