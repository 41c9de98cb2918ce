package com.daltedex.business.func.carrack;

/**
 * Names the template an embedded material is rendered with.
 */
public interface ITemplate {
    String name();
}
