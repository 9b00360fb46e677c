/*
 * Subclass of FragmentBase that declares no members and so inherits all its behaviour unchanged.
 */
package com.privolin.pplive.fragment;

import com.privolin.pplive.ui.FragmentBase;

public class FragmentBaseCompat extends FragmentBase {
}
