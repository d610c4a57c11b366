package app.bridarix.watchface;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds the chosen character number (0 or 1 in the tables this feeds) and tells listeners when it
 * changes.
 */
public class CharacterSelector {
    public int character = 0;
    public ArrayList<CharacterListener> listeners = new ArrayList<>();

    public interface CharacterListener {
        void onCharacterChanged(int newCharacter, int oldCharacter);
    }

    public CharacterSelector(Context c) {
    }

    public void addListener(CharacterListener t) {
        // A listener is added once at most, so it gets one callback per change.
        if (!listeners.contains(t)) {
            listeners.add(t);
        }
    }

    public void removeListener(CharacterListener t) {
        if (listeners.contains(t)) {
            listeners.remove(t);
        }
    }

    public int getCharacter() {
        return character;
    }

    public final void notifyCharacterChanged(int newCharacter, int oldCharacter) {
        // This walks the live list, so a listener must not add or remove listeners from inside the
        // callback.
        for (CharacterListener t : listeners) {
            t.onCharacterChanged(newCharacter, oldCharacter);
        }
    }

    public void setCharacter(int c) {
        // Setting the same value again notifies nobody.
        if (character != c) {
            int oldC = character;
            character = c;
            notifyCharacterChanged(character, oldC);
        }
    }
}
