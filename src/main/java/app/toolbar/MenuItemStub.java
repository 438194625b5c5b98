/*
 * Abstract MenuItem with no members; subclasses supply every MenuItem method.
 */
package app.toolbar;

import android.view.MenuItem;

public abstract class MenuItemStub implements MenuItem  {

}
