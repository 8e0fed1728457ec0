/*
 * Stand-in for the JDK's retired apt tool, not part of the code generator: it runs one
 * com.sun.mirror AnnotationProcessorFactory over source files through javac's annotation
 * processing, showing javac's elements through the com.sun.mirror.declaration interfaces. It
 * answers only what the processors and the API's DeclarationScanner call; any other member throws
 * UnsupportedOperationException.
 */
package apt;

import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.*;
import com.sun.mirror.util.DeclarationVisitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Parameterizable;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;
import javax.tools.Diagnostic;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class Apt {

  public static void main(String[] args) throws Exception {
    System.exit(run(args));
  }

  /** Returns 0 on success, non-zero when the run reports an error or the call is wrong. */
  public static int run(String... args) throws Exception {
    if (args.length < 3 || !args[0].equals("-factory")) {
      System.err.println("usage: apt -factory NAME FILE.java...");
      return 2;
    }
    AnnotationProcessorFactory factory =
        (AnnotationProcessorFactory) Class.forName(args[1]).getDeclaredConstructor().newInstance();
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    StandardJavaFileManager files = javac.getStandardFileManager(null, null, null);
    // -proc:only stops javac after annotation processing, so no class files are written. The real
    // apt compiled the sources afterwards unless it was given -nocompile.
    JavaCompiler.CompilationTask task = javac.getTask(null, files, null,
        List.of("-proc:only", "-classpath", System.getProperty("java.class.path")), null,
        files.getJavaFileObjects(Arrays.copyOfRange(args, 2, args.length)));
    task.setProcessors(List.of(new FactoryProcessor(factory)));
    return task.call() ? 0 : 1;
  }

  /** A javac processor that hands the first round holding a supported annotation to the factory. */
  private static class FactoryProcessor extends AbstractProcessor {
    private final AnnotationProcessorFactory factory;
    private boolean done;

    FactoryProcessor(AnnotationProcessorFactory factory) {
      this.factory = factory;
    }

    public Set<String> getSupportedAnnotationTypes() {
      return new HashSet<String>(factory.supportedAnnotationTypes());
    }

    public Set<String> getSupportedOptions() {
      return new HashSet<String>(factory.supportedOptions());
    }

    public SourceVersion getSupportedSourceVersion() {
      return SourceVersion.latestSupported();
    }

    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
      // Only the first round that carries a supported annotation reaches the factory. The real apt
      // also ran its factories over source files generated in later rounds.
      if (done || annotations.isEmpty()) {
        return false;
      }
      done = true;
      InvocationHandler environment = (proxy, method, args) -> switch (method.getName()) {
        case "getMessager" -> proxy;
        case "getSpecifiedTypeDeclarations" -> mirror(ElementFilter.typesIn(round.getRootElements()));
        case "printNotice" -> report(Diagnostic.Kind.NOTE, args);
        case "printWarning" -> report(Diagnostic.Kind.WARNING, args);
        case "printError" -> report(Diagnostic.Kind.ERROR, args);
        default -> throw new UnsupportedOperationException(method.getName());
      };
      AnnotationProcessorEnvironment env = (AnnotationProcessorEnvironment) Proxy.newProxyInstance(
          Apt.class.getClassLoader(),
          new Class<?>[] {AnnotationProcessorEnvironment.class, Messager.class}, environment);
      factory.getProcessorFor(new HashSet<AnnotationTypeDeclaration>(mirror(annotations)), env)
          .process();
      return false;
    }

    /** The message is the last argument; a SourcePosition before it is not shown. */
    private Object report(Diagnostic.Kind kind, Object[] args) {
      processingEnv.getMessager().printMessage(kind, (String) args[args.length - 1]);
      return null;
    }
  }

  private static <T extends Declaration> List<T> mirror(Collection<? extends Element> elements) {
    return elements.stream().map(e -> (T) mirror(e)).collect(Collectors.toList());
  }

  /** The declaration interface of the element's kind, backed by the element. */
  private static Declaration mirror(Element element) {
    Class<?> kind = switch (element.getKind()) {
      case CLASS -> ClassDeclaration.class;
      case ENUM -> EnumDeclaration.class;
      case INTERFACE -> InterfaceDeclaration.class;
      case ANNOTATION_TYPE -> AnnotationTypeDeclaration.class;
      case FIELD -> FieldDeclaration.class;
      case ENUM_CONSTANT -> EnumConstantDeclaration.class;
      case METHOD -> element.getEnclosingElement().getKind() == ElementKind.ANNOTATION_TYPE
          ? AnnotationTypeElementDeclaration.class : MethodDeclaration.class;
      case CONSTRUCTOR -> ConstructorDeclaration.class;
      case PARAMETER -> ParameterDeclaration.class;
      case TYPE_PARAMETER -> TypeParameterDeclaration.class;
      default -> throw new UnsupportedOperationException(element.getKind().toString());
    };
    return (Declaration) Proxy.newProxyInstance(Apt.class.getClassLoader(), new Class<?>[] {kind},
        new Mirror(element, kind));
  }

  /** Answers for an element, or for a type whose toString is its name. */
  private record Mirror(Object target, Class<?> kind) implements InvocationHandler {

    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
      switch (method.getName()) {
        case "toString": return target.toString();
        case "hashCode": return target.hashCode();
        case "equals": return proxy == args[0];
        default:
      }
      if (!(target instanceof Element element)) {
        throw new UnsupportedOperationException(method.getName());
      }
      List<? extends Element> members = element.getEnclosedElements();
      return switch (method.getName()) {
        case "accept" -> DeclarationVisitor.class.getMethod("visit" + kind.getSimpleName(), kind)
            .invoke(args[0], proxy);
        case "getSimpleName" -> element.getSimpleName().toString();
        case "getQualifiedName" -> ((TypeElement) element).getQualifiedName().toString();
        case "getAnnotation" -> element.getAnnotation((Class<java.lang.annotation.Annotation>) args[0]);
        case "getDeclaringType" -> element.getEnclosingElement() instanceof TypeElement type
            ? mirror(type) : null;
        case "getType" -> Proxy.newProxyInstance(Apt.class.getClassLoader(),
            new Class<?>[] {com.sun.mirror.type.TypeMirror.class}, new Mirror(element.asType(), null));
        case "getFields" -> mirror(ElementFilter.fieldsIn(members));
        case "getMethods" -> mirror(ElementFilter.methodsIn(members));
        case "getConstructors" -> mirror(ElementFilter.constructorsIn(members));
        case "getNestedTypes" -> mirror(ElementFilter.typesIn(members));
        case "getFormalTypeParameters" -> mirror(((Parameterizable) element).getTypeParameters());
        case "getParameters" -> mirror(((ExecutableElement) element).getParameters());
        default -> throw new UnsupportedOperationException(method.getName());
      };
    }
  }
}
