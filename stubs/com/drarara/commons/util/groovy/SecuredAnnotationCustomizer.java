/*
 * Stand-in for the platform's commons class of the same name, which cannot be had here.
 * It refuses scripts that carry annotations: an annotation such as @ASTTest runs code while the
 * script compiles, before any run-time sandbox can see it.
 */
package com.drarara.commons.util.groovy;

import org.codehaus.groovy.ast.AnnotatedNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.ImportNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.expr.ClosureExpression;
import org.codehaus.groovy.classgen.GeneratorContext;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.customizers.CompilationCustomizer;
import org.codehaus.groovy.syntax.SyntaxException;

public class SecuredAnnotationCustomizer extends CompilationCustomizer {

    public SecuredAnnotationCustomizer() {
        // Conversion comes before the phase in which annotations' transformations are collected.
        super(CompilePhase.CONVERSION);
    }

    @Override
    public void call(final SourceUnit source, final GeneratorContext context, final ClassNode classNode) {
        final ClassCodeVisitorSupport visitor = new ClassCodeVisitorSupport() {
            @Override
            protected SourceUnit getSourceUnit() {
                return source;
            }

            @Override
            public void visitAnnotations(final AnnotatedNode node) {
                if (!node.getAnnotations().isEmpty()) {
                    source.addError(new SyntaxException("Annotations are not allowed in secured scripts: @"
                            + node.getAnnotations().get(0).getClassNode().getName(), node.getLineNumber(),
                            node.getColumnNumber()));
                }
            }

            @Override
            public void visitClosureExpression(final ClosureExpression expression) {
                if (expression.getParameters() != null) {
                    for (final Parameter parameter : expression.getParameters()) {
                        visitAnnotations(parameter);
                    }
                }
                super.visitClosureExpression(expression);
            }
        };
        for (final ImportNode importNode : source.getAST().getImports()) {
            visitor.visitAnnotations(importNode);
        }
        visitor.visitClass(classNode);
    }
}
