package de.vw.exam.shared.ws1.base;

/**
 * An administrative object of the server (configurations, model domains), not part of a model.
 */
public class AdminObjectTO extends ObjectTO {
}
