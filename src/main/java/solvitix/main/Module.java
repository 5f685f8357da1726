/*
 * Base of a main-frame module: it holds the session, an id and a title, and a Disposables list
 * that dispose releases. ModuleManager calls createContentPane once, stores the result in
 * contentPane and reuses it each time the module is shown.
 */
package solvitix.main;

import java.awt.Container;

import solvitix.project.Session;

import torn.util.Disposables;

/** A module of the main frame: one a session, made and shown by ModuleManager. */
public abstract class Module {

    protected final Session session;
    protected final Disposables disposables = new Disposables();
    private final String id, title;
    Container contentPane;

    public Module(Session session, String id, String title) {
        this.session = session;
        this.id = id;
        this.title = title;
    }

    public String getId() {return id;}

    public String getTitle() {return title;}

    public abstract Container createContentPane();

    public abstract void requestFocus();

    public abstract void showItem(Object item);

    public void dispose() {
        disposables.disposeAll();
    }
}
