package de.vw.exam.client.common.core.comparer;

import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.ShortnameBrowserTO;
import de.vw.exam.shared.ws1.browser.ShortnameRefBrowserTO;

import java.util.Objects;

import org.eclipse.jface.viewers.IElementComparer;

/**
 * {@link IElementComparer} for TOs. Compares the IDs of two TOs.
 */
public class TOIDComparer implements IElementComparer {

  public static final TOIDComparer INSTANCE = new TOIDComparer();

  protected TOIDComparer() {
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.eclipse.jface.viewers.IElementComparer#equals(java.lang.Object, java.lang.Object)
   */
  @Override
  public boolean equals(Object first, Object second) {

    // Identical references, including two nulls, are equal.
    if (first == second) {
      return true;
    }

    if (first == null || second == null) {
      return false;
    }

    // Two model elements are compared by id, except a shortname against a reference to it, which
    // share an id.
    if (first instanceof ModelElementTO && second instanceof ModelElementTO) {
      if (isDifferentShortNameType(first, second)) {
        return false;
      }
    } else if (first instanceof AdminObjectTO && second instanceof AdminObjectTO) {
      // ok both
    } else {
      // Mixed kinds, such as a model element against an admin object, fall back to their own
      // equals, so ids are never compared across kinds.
      return first.equals(second);
    }
    // Reached only for two ModelElementTOs or two AdminObjectTOs; both are read as ObjectTO for
    // the id.
    return Objects.equals(((ObjectTO) first).getId(), ((ObjectTO) second).getId());
  }

  /**
   * ShortNameRefBrowserTO has the same UUID as its referenced ShortnameBrowserTO, but should be
   * treated as a different <br/>
   * object, which leads to no equality.
   * 
   * @param first
   * @param second
   * @return true, if one of the given elements is a {@link ShortnameRefBrowserTO} and the other a
   *         {@link ShortnameBrowserTO}. Otherwise false.
   */
  private static boolean isDifferentShortNameType(Object first, Object second) {
    if (first instanceof ShortnameRefBrowserTO) {
      if (second instanceof ShortnameBrowserTO) {
        return true;
      }
    } else if (first instanceof ShortnameBrowserTO) {
      if (second instanceof ShortnameRefBrowserTO) {
        return true;
      }
    }
    return false;
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.eclipse.jface.viewers.IElementComparer#hashCode(java.lang.Object)
   */
  @Override
  public int hashCode(Object element) {
    // Uses the element's own hashCode, not its id.
    if (element == null) {
      return 0;
    }
    return element.hashCode();
  }

  /**
   * Goes through the shared instance, so nulls and the shortname rule are handled the same way.
   */
  public static boolean idEquals(ModelElementTO e1, ModelElementTO e2) {
    return INSTANCE.equals(e1, e2);
  }

}
