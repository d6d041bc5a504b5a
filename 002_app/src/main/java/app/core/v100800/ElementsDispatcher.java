/*
 * Forwards element hook and unhook events to the owning document object: each call first runs its
 * c() method, then passes the element to the handler its e field returns for that element.
 */
package app.core.v100800;

public final class ElementsDispatcher extends ElementCallback {
    public final com.facebook.stetho.inspector.elements.b owner;

    public ElementsDispatcher(com.facebook.stetho.inspector.elements.b document) {
        owner = document;
    }

    @Override
    public final void hookElement(Object element) {
        com.facebook.stetho.inspector.elements.b o = owner;
        o.c();
        o.e.f(element).o(element);
    }

    @Override
    public final void unhookElement(Object element) {
        com.facebook.stetho.inspector.elements.b o = owner;
        o.c();
        o.e.f(element).t(element);
    }
}
