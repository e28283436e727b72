/* Part of the host (Robolectric): reads the screen and taps it as a user does, for the start and the tests. */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public final class Screen {

    /** The texts shown under root, lists scrolled through from top to bottom. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        visit(root, v -> !texts.add(((TextView) v).getText().toString()));
        return texts;
    }

    /** The view that shows text, with its list scrolled to it; null when none does. */
    public static View find(View root, String text) {
        View[] found = new View[1];
        visit(root, v -> (found[0] = ((TextView) v).getText().toString().equals(text) ? v : null) != null);
        return found[0];
    }

    private interface Visit {
        /** True stops the walk. */
        boolean on(View textView);
    }

    private static boolean visit(View view, Visit visit) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && visit(holder.itemView, visit)) {
                    return true;
                }
            }
        } else if (view instanceof TextView && view.isShown()) {
            return visit.on(view);
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (visit(((ViewGroup) view).getChildAt(i), visit)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the item that shows label, as a user taps a card or a button. */
    public static void tap(View root, String label) {
        View view = find(root, label);
        if (view == null) {
            throw new AssertionError("nothing shows " + label);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }
}
