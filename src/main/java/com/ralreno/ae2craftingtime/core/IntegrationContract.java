/*
 * Checks that listed owner classes declare each wanted method or field. It reads each owner's
 * bytecode through the supplied function and reports the first gap as text, stopping there.
 */
package com.ralreno.ae2craftingtime.core;

import java.util.List;
import java.util.function.Function;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public final class IntegrationContract {
    private IntegrationContract() {}

    /** A member of an owner class (internal name): name prefixed "method:" or "field:", descriptor a regex. */
    public record Member(String owner, String name, String descPattern) {}

    /** Null when every member exists, else what is wrong. */
    public static String check(List<Member> members, Function<String, byte[]> bytecode) {
        for (Member member : members) {
            // The bytes are fetched again for each member, even when several members share one
            // owner.
            byte[] bytes = bytecode.apply(member.owner());
            if (bytes == null) return "missing class " + member.owner();
            ClassNode node = new ClassNode();
            // SKIP_CODE leaves method bodies unread, since only member names and descriptors are
            // compared.
            new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
            // Drops everything up to the first colon, so "method:tick" becomes "tick"; a name with
            // no colon is used whole, because indexOf gives -1 and substring(0) keeps it all.
            String name = member.name().substring(member.name().indexOf(':') + 1);
            // Any name not starting with "method:" is looked up among fields. String.matches must
            // match the whole descriptor, not a part of it.
            boolean found = member.name().startsWith("method:")
                    ? node.methods.stream().anyMatch(m -> m.name.equals(name) && m.desc.matches(member.descPattern()))
                    : node.fields.stream().anyMatch(f -> f.name.equals(name) && f.desc.matches(member.descPattern()));
            if (!found) return "missing " + member.owner() + "." + name + " " + member.descPattern();
        }
        return null;
    }
}
