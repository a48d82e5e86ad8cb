/*
 * Base for spawners: a no-op reset hook and a capped step computation.
 */
package com.galravo.layout;

public class Mover {
	public void reset() {}

	protected float computeStep(float speed) {
		float stepSize = 3f / speed * 0.05f;
		// Speed 3 gives 3/3*0.05 = 0.05; speed 1.5 gives 0.1, which is capped to 0.05.
		return stepSize > 0.05f ? 0.05f : stepSize;
	}
}
