/*
 * Contract for turning an integer size and a SpringConfig into SpringParams; some implementations
 * return null.
 */
package ui.spring;

import springconfig.SpringConfig;

import responsive.layout.SpringParams;

public interface SpringAdapter {
    SpringParams computeLayout(int i, SpringConfig springConfig);
}
