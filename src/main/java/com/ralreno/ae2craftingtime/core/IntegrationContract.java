package com.ralreno.ae2craftingtime.core;

import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

/** Checks that the classes another mod ships hold the members an integration relies on. */
public final class IntegrationContract {
    private IntegrationContract() {
    }

    /**
     * A member of an owner class (internal name). The name is prefixed "method:" or "field:"; the descriptor is a
     * regex.
     */
    public record Member(String owner, String name, String descPattern) {
    }

    /** Null when every member exists, else what is wrong. */
    public static String check(List<Member> members, Function<String, byte[]> bytecode) {
        for (Member member : members) {
            byte[] bytes = bytecode.apply(member.owner());
            if (bytes == null) {
                return "missing class " + member.owner();
            }
            ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
            Pattern desc = Pattern.compile(member.descPattern());
            boolean method = member.name().startsWith("method:");
            String name = member.name().substring(member.name().indexOf(':') + 1);
            boolean found = method
                    ? node.methods.stream().anyMatch(m -> m.name.equals(name) && desc.matcher(m.desc).matches())
                    : node.fields.stream().anyMatch(f -> f.name.equals(name) && desc.matcher(f.desc).matches());
            if (!found) {
                return "missing " + member.owner() + "." + name + " matching " + member.descPattern();
            }
        }
        return null;
    }
}
