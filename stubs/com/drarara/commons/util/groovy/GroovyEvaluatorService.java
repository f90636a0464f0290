/*
 * Stand-in for the platform's commons class of the same name, which cannot be had here:
 * only the members that the library calls. It evaluates text as a Groovy template.
 */
package com.drarara.commons.util.groovy;

import groovy.lang.GroovyShell;
import groovy.text.SimpleTemplateEngine;
import groovy.text.Template;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.groovy.control.CompilerConfiguration;

public class GroovyEvaluatorService {

    /** How compiled scripts and their results are kept. */
    public enum Options {
        /** Each text is compiled once and kept; every evaluation runs anew. */
        HARD_CACHING_AND_EVALUATIONS_NOT_CACHED
    }

    private final SimpleTemplateEngine engine;

    private final Map<String, Template> templates = new ConcurrentHashMap<>();

    /**
     * @param classLoader the loader the scripts are compiled in
     * @param configuration the compiler configuration, or null for Groovy's default
     * @param options how compiled scripts are kept
     */
    public GroovyEvaluatorService(final ClassLoader classLoader, final CompilerConfiguration configuration,
            final Options options) {
        this.engine = new SimpleTemplateEngine(new GroovyShell(classLoader,
                configuration == null ? new CompilerConfiguration() : configuration));
    }

    /**
     * Evaluates the text as a template: each ${expression} is replaced by its value, with the
     * entries of the bindings as variables.
     */
    public String evaluateString(final String text, final Map<String, Object> bindings) {
        return templates.computeIfAbsent(text, this::compile).make(bindings).toString();
    }

    private Template compile(final String text) {
        try {
            return engine.createTemplate(text);
        } catch (ClassNotFoundException | IOException e) {
            throw new IllegalArgumentException("Cannot compile the template: " + e.getMessage(), e);
        }
    }
}
