/*
 * Random MoveType choice from randomInt(1, 3): pickMoveType maps 1, 2 and anything else to three
 * types, pickSpeedType maps 1 to MOVE_DOWN_FASTER and anything else to TOP_DOWN_SPEED_UP.
 */
package com.galravo.layout;

import com.galravo.actors.Enemy.MoveType;
import com.galravo.helper.GameUtils;

public class MoveTypePicker {
    public static MoveType pickMoveType() {
        int n = GameUtils.randomInt(1, 3);
        if (n == 1) return MoveType.TOP_DOWN;
        else if (n == 2) return MoveType.MOVE_DOWN_FASTER;
        else return MoveType.TOP_DOWN_SPEED_UP;
    }

    public static MoveType pickSpeedType() {
        int n = GameUtils.randomInt(1, 3);
        if (n == 1) return MoveType.MOVE_DOWN_FASTER;
        else return MoveType.TOP_DOWN_SPEED_UP;
    }
}
