// Stand-in for the handheld platform's API: a view that holds other views.
package danger.ui;

public class Container extends View {
}
