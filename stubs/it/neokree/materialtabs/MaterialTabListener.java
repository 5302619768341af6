/*
 * Stand-in for the it.neokree.materialtabs widget library (no served artifact): told when a tab is chosen.
 */
package it.neokree.materialtabs;

public interface MaterialTabListener {

    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
