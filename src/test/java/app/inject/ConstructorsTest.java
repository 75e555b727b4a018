/*
 * Checks the target object each InjectedHandler constructor builds: a provider map from a set, a
 * container chosen by an int kind, and value equality when the handler is built from image
 * geometry.
 */
package app.inject;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.util.Size;
import android.util.SparseArray;

import com.google.firebase.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import playback.OrderedMap;

@RunWith(RobolectricTestRunner.class)
public class ConstructorsTest {
    @Test
    public void setFillsTheComponentMap() {
        ProviderHolder first = new ProviderHolder(() -> "first");
        ProviderHolder second = new ProviderHolder(() -> "second");
        // Each set element becomes a key that maps to its own provider, so looking up a holder
        // gives back that holder's supplier.
        InjectedHandler handler = new InjectedHandler(Set.of(first, second));
        assertEquals(0, handler.kind);
        HashMap map = (HashMap) handler.target;
        assertEquals("first", ((Provider) map.get(first)).get());
        assertEquals("second", ((Provider) map.get(second)).get());
        // Elements are cast to ProviderHolder, so a set holding any other type fails with
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> new InjectedHandler(Set.of("not a holder")));
    }

    @Test
    public void kindChoosesTheTarget() {
        // Kind 21 yields an empty SparseArray, kind 25 no target at all, and kind 7 an OrderedMap.
        assertEquals(0, ((SparseArray) new InjectedHandler(21).target).size());
        assertNull(new InjectedHandler(25).target);
        OrderedMap map = (OrderedMap) new InjectedHandler(7).target;
        map.put("b", 1);
        map.put("a", 2);
        map.put("c", 3);
        // In an access-ordered map this get would move b to the end; the expected order b, a, c
        // shows that kind 7 keeps insertion order.
        map.get("b");
        assertEquals(List.of("b", "a", "c"), new ArrayList<>(map.keySet()));
    }

    @Test
    public void imageGeometryGivesValueEquality() {
        InjectedHandler handler = new InjectedHandler(new Size(640, 480), new Rect(0, 0, 320, 240), 90);
        InjectedHandler same = new InjectedHandler(new Size(640, 480), new Rect(0, 0, 320, 240), 90);
        assertEquals(4, handler.kind);
        assertEquals(handler, handler);
        assertEquals(handler, same);
        assertEquals(handler.hashCode(), same.hashCode());
        assertNotEquals(handler, new InjectedHandler(new Size(640, 480), new Rect(0, 0, 320, 240), 180));
        String text = handler.toString();
        // Size prints as 640x480 and Rect as Rect(0, 0 - 320, 240), so toString embeds the fields'
        // own string forms.
        assertTrue(text, text.contains("640x480") && text.contains("Rect(0, 0 - 320, 240)") && text.contains("90"));
    }
}
