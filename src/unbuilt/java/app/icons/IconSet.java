/*
 * Declares eleven numbered getters, getIcon1 to getIcon11, each returning an Icon, with no default
 * methods or state.
 */
package app.icons;

import graphics.Icon;

public interface IconSet {

    Icon getIcon1();

    Icon getIcon2();

    Icon getIcon3();

    Icon getIcon4();

    Icon getIcon5();

    Icon getIcon6();

    Icon getIcon7();

    Icon getIcon8();

    Icon getIcon9();

    Icon getIcon10();

    Icon getIcon11();

}
