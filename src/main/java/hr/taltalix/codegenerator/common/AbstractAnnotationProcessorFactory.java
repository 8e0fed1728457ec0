/*
 * Base factory holding two editable lists that callers fill through add and remove: option strings
 * and annotation classes, which the two supported methods report.
 */
package hr.taltalix.codegenerator.common;

import com.sun.mirror.apt.AnnotationProcessorFactory;

import java.lang.annotation.Annotation;
import java.util.Collection;
import java.util.LinkedList;

public abstract class AbstractAnnotationProcessorFactory implements
    AnnotationProcessorFactory {

  private LinkedList<String> supportedOptions = new LinkedList<String>();
  private LinkedList<Class<? extends Annotation>> supportedAnnotations =
      new LinkedList<Class<? extends Annotation>>();

  /**
   * Returns the internal list itself, so later addOption calls show up in it.
   */
  public Collection<String> supportedOptions() {
    return supportedOptions;
  }

  /**
   * Builds a new list of fully qualified class names on each call, e.g. Bean becomes
   * hr.taltalix.codegenerator.Bean.
   */
  public Collection<String> supportedAnnotationTypes() {
    LinkedList<String> strs = new LinkedList<String>();
    for (Class<? extends Annotation> annotationType : supportedAnnotations) {
      strs.add(annotationType.getName());
    }
    return strs;
  }

  /**
   * Duplicates are kept; remove deletes only the first match and returns false if there is none.
   */
  public boolean addOption(String option) {
    return supportedOptions.add(option);
  }

  public boolean removeOption(String option) {
    return supportedOptions.remove(option);
  }

  public boolean addSupportedAnnotation(Class<? extends Annotation> annotation) {
    return supportedAnnotations.add(annotation);
  }

  public boolean removeSupportedAnnotation(
      Class<? extends Annotation> annotation) {
    return supportedAnnotations.remove(annotation);
  }
}
