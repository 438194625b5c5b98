/*
 * Adapter that yields no layout parameters; computeLayout always returns null.
 */
package ui.spring;

import springconfig.SpringConfig;

import responsive.layout.SpringParams;

public class NullSpringAdapter implements SpringAdapter {
    @Override // ui.spring.SpringAdapter
    public SpringParams computeLayout(int i, SpringConfig springConfig) {
        return null;
    }
}
