/*
 * Integer codes for shifts, tires, types and items, held as static constants. Nothing in the class
 * is instantiated or computed.
 */
package jp.com.jallebex;

public class Const {
    /**
     * Zero means no shift. Named shifts run 1 to 13 with no gaps.
     */
    public static final int SHIFT_NONE              = 0;

    public static final int SHIFT_SPEED             = 1;
    public static final int SHIFT_MAX_FLARE         = 2;
    public static final int SHIFT_FUNKY_SPIKE       = 3;
    public static final int SHIFT_MIDNIGHT_SHADOW   = 4;
    public static final int SHIFT_JUSTICE_HUNTER    = 5;
    public static final int SHIFT_SPIN_MIXER        = 6;
    public static final int SHIFT_MASSIVE_MONSTER   = 7;
    public static final int SHIFT_DREAM_VEGAS       = 8;
    public static final int SHIFT_DIMENSION_CAB     = 9;
    public static final int SHIFT_RUMBLE_DUMP       = 10;
    public static final int SHIFT_MAD_DOCTOR        = 11;
    public static final int SHIFT_WILD              = 12;
    public static final int SHIFT_TECHNIC           = 13;

    /**
     * Tire codes are one lower than the shift of the same name: TIRE_MAX_FLARE is 1, while
     * SHIFT_MAX_FLARE is 2. Code that maps one set onto the other must allow for that offset.
     */
    public static final int TIRE_NONE               = 0;

    public static final int TIRE_MAX_FLARE          = 1;
    public static final int TIRE_FUNKY_SPIKE        = 2;
    public static final int TIRE_MIDNIGHT_SHADOW    = 3;
    public static final int TIRE_JUSTICE_HUNTER     = 4;
    public static final int TIRE_SPIN_MIXER         = 5;
    public static final int TIRE_MASSIVE_MONSTER    = 6;
    public static final int TIRE_DREAM_VEGAS        = 7;
    public static final int TIRE_DIMENSION_CAB      = 8;
    public static final int TIRE_RUMBLE_DUMP        = 9;
    public static final int TIRE_MAD_DOCTOR         = 10;

    /**
     * Type codes run 0 to 3, with 0 as the empty value.
     */
    public static final int TYPE_NONE               = 0;

    public static final int TYPE_SPEED              = 1;
    public static final int TYPE_WILD               = 2;
    public static final int TYPE_TECHNIC            = 3;

    /**
     * Item codes start at 1 and have no zero entry.
     */
    public static final int ITEM_SHIFT_BRACE        = 1;
    public static final int ITEM_HANDLE_SWORD       = 2;
    public static final int ITEM_DOOR_GUN           = 3;
}
