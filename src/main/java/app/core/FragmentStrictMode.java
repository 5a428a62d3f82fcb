/*
 * Resolves fragment strict-mode policies and lists the violation kinds. getPolicy walks a
 * fragment's parent chain up to the root, but the result is always DEFAULT_POLICY. Policy only
 * exposes the shared DEFAULT instance.
 */
package app.core;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;

public final class FragmentStrictMode {

  /**
   * Walks up through getParentFragment() until it reaches null. A null fragment, like any other,
   * gets DEFAULT_POLICY.
   */
  public static Policy getPolicy(Fragment fragment) {
    while(fragment != null) {
      if (fragment.isAdded()) {
        // Runs only for added fragments, and its return value is discarded.
        fragment.requireFragmentManager();
      }
      // The loop ends at the first fragment whose getParentFragment() returns null.
      fragment = fragment.getParentFragment();
    }
    return DEFAULT_POLICY;
  }

  public enum Violation {
    PENALTY_LOG,
    PENALTY_DEATH,
    DETECT_FRAGMENT_REUSE,
    DETECT_FRAGMENT_TAG_USAGE,
    DETECT_RETAIN_INSTANCE_USAGE,
    DETECT_SET_USER_VISIBLE_HINT,
    DETECT_TARGET_FRAGMENT_USAGE,
    DETECT_WRONG_FRAGMENT_CONTAINER;

    Violation() {
    }
  }

  public static final class Policy {

    public static final Policy DEFAULT;

    public Policy() {
      new LinkedHashMap<>();
    }

    static  {
      DEFAULT = new Policy();
    }
  }

  /**
   * Reading Policy.DEFAULT here runs Policy's static initializer first. The field is not final, so
   * it can be reassigned.
   */
  public static Policy DEFAULT_POLICY = Policy.DEFAULT;
}
