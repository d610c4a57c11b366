/*
 * Holds the current character index and tells registered listeners when it changes. setCharacter
 * notifies only on an actual change, passing the new value and then the old one. Listeners are
 * kept without duplicates and are called in registration order on the caller's thread.
 */
package app.bridarix.watchface;

import android.content.Context;

import java.util.ArrayList;

public class CharacterSelector {
    /**
     * Starts at 0 with no range check, so callers decide which values are valid.
     */
    public int character = 0;
    public ArrayList<CharacterListener> listeners = new ArrayList<>();

    public interface CharacterListener {
        void onCharacterChanged(int newCharacter, int oldCharacter);
    }

    public CharacterSelector(Context c) {
    }

    public void addListener(CharacterListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CharacterListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public int getCharacter() {
        return character;
    }

    public final void notifyCharacterChanged(int newCharacter, int oldCharacter) {
        for (CharacterListener listener : listeners) {
            listener.onCharacterChanged(newCharacter, oldCharacter);
        }
    }

    /**
     * Setting the current value does nothing: calling setCharacter(1) twice notifies only once.
     */
    public void setCharacter(int newCharacter) {
        if (character != newCharacter) {
            int oldCharacter = character;
            character = newCharacter;
            notifyCharacterChanged(character, oldCharacter);
        }
    }
}
