package de.vw.exam.shared.ws1.base;

/**
 * A stereotype of a test model.
 */
public class StereotypeTO extends ModelElementTO {
}
