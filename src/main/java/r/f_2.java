/*
 * Keeps one object, u0, as the only member of S and in every slot of R, and adds constraints for
 * it to linearSystem in b. v0 selects J (when 1) or K (when 0) for u0, and g returns u0 only for
 * the matching types. b tries its rules in order: u0.c() while w0 is set, then s0 against the
 * start anchor, then t0 against the end anchor, then r0. G copies the value taken from u0 into a0
 * or b0.
 */
package r;

public final class f_2 extends d {
    /**
     * u0 starts as K, which matches v0 0; H replaces it when the orientation changes.
     */
    public c_2 u0 = K;
    public boolean w0;
    public int v0;
    /**
     * A value of -1 in r0, t0 or s0 turns that rule off.
     */
    public float r0 = -1.0f;
    public int t0 = -1;
    public int s0 = -1;

    @Override
    public final void G(p.d linearSystem, boolean optimize) {
        if (V != null) {
            // When v0 is 1 the value goes to a0 and b0 is set to 0; otherwise b0 gets the value
            // and a0 is set to 0.
            int value = p.d.o(u0);
            if (v0 == 1) {
                a0 = value;
                b0 = 0;
                B(V.i());
                E(0);
                return;
            }
            a0 = 0;
            b0 = value;
            E(V.k());
            B(0);
        }
    }

    @Override
    public final void b(p.d linearSystem, boolean optimize) {
        boolean parentWrapsContent;
        e_2 container = (e_2) V;
        if (container != null) {
            c_2 startAnchor = container.g(c_2.a_2.LEFT);
            c_2 endAnchor = container.g(c_2.a_2.RIGHT);
            d parent = V;
            boolean wraps = true;
            // parentWrapsContent is true only when the parent's U entry for this axis is 2. When
            // v0 is 1, that is U[0] with the LEFT and RIGHT anchors. When v0 is 0, it is U[1] with
            // the TOP and BOTTOM anchors.
            if (parent == null || parent.U[0] != 2) {
                parentWrapsContent = false;
            } else {
                parentWrapsContent = true;
            }
            if (v0 == 0) {
                startAnchor = container.g(c_2.a_2.TOP);
                endAnchor = container.g(c_2.a_2.BOTTOM);
                d verticalParent = V;
                if (verticalParent == null || verticalParent.U[1] != 2) {
                    wraps = false;
                }
                parentWrapsContent = wraps;
            }
            // This branch sets u0 to u0.c() and then clears w0, so it runs once until w0 is set
            // again.
            if (w0 && this.u0.c) {
                p.h guideVariable = linearSystem.l(this.u0);
                linearSystem.d(guideVariable, this.u0.c());
                if (s0 != -1) {
                    if (parentWrapsContent) {
                        linearSystem.f(linearSystem.l(endAnchor), guideVariable, 0, 5);
                    }
                } else if (t0 != -1 && parentWrapsContent) {
                    p.h endVariable = linearSystem.l(endAnchor);
                    linearSystem.f(guideVariable, linearSystem.l(startAnchor), 0, 5);
                    linearSystem.f(endVariable, guideVariable, 0, 5);
                }
                w0 = false;
            } else if (s0 != -1) {
                p.h guideVariable = linearSystem.l(this.u0);
                // s0 is passed as the offset between u0 and the start anchor, with 8 as the last
                // argument.
                linearSystem.e(guideVariable, linearSystem.l(startAnchor), s0, 8);
                if (parentWrapsContent) {
                    linearSystem.f(linearSystem.l(endAnchor), guideVariable, 0, 5);
                }
            } else if (t0 != -1) {
                p.h guideVariable = linearSystem.l(this.u0);
                p.h endVariable = linearSystem.l(endAnchor);
                // t0 is negated against the end anchor, so t0 30 passes -30.
                linearSystem.e(guideVariable, endVariable, -t0, 8);
                if (parentWrapsContent) {
                    linearSystem.f(guideVariable, linearSystem.l(startAnchor), 0, 5);
                    linearSystem.f(endVariable, guideVariable, 0, 5);
                }
            } else if (r0 != -1.0f) {
                p.h guideVariable = linearSystem.l(this.u0);
                p.h endVariable = linearSystem.l(endAnchor);
                // The row pairs u0 with -1 and the end anchor with r0; for example, r0 0.5 gives
                // -1·u0 + 0.5·end.
                p.b_2 row = linearSystem.m();
                row.d_3.d(guideVariable, -1.0f);
                row.d_3.d(endVariable, r0);
                linearSystem.c(row);
            }
        }
    }

    /**
     * u and v both report w0, so they stay true until b clears it.
     */
    @Override
    public final boolean u() {
        return w0;
    }

    @Override
    public final boolean v() {
        return w0;
    }

    public f_2() {
        // Makes u0 the only entry in S and fills every slot of R with it.
        int i = 0;
        v0 = 0;
        S.clear();
        S.add(u0);
        int length = R.length;
        while (i < length) {
            R[i] = u0;
            i++;
        }
    }

    public final void H(int orientation) {
        // Nothing happens when the orientation is unchanged; otherwise u0 is swapped and S and R
        // are rebuilt as in the constructor.
        if (v0 != orientation) {
            v0 = orientation;
            S.clear();
            this.u0 = this.v0 == 1 ? J : K;
            S.add(this.u0);
            c_2[] anchors = R;
            int length = anchors.length;
            for (int i = 0; i < length; i++) {
                anchors[i] = this.u0;
            }
        }
    }

    @Override
    public final boolean c() {
        return true;
    }

    @Override
    public final c_2 g(c_2.a_2 type) {
        int ordinal = type.ordinal();
        // Ordinals 1 and 3 belong to a vertical guideline, 2 and 4 to a horizontal one.
        if (ordinal == 1 || ordinal == 3) {
            if (v0 == 1) {
                return u0;
            }
            return null;
        }
        if (ordinal == 2 || ordinal == 4) {
            if (v0 == 0) {
                return u0;
            }
            return null;
        }
        // Any type whose ordinal is not 1 to 4 gets null.
        return null;
    }
}
