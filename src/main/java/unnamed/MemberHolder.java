/*
 * Something that stands for one Java member (a method or field) and can give it back.
 */
package unnamed;

import java.lang.reflect.Member;

public abstract class MemberHolder {

    public abstract Member getMember();
}
