/*
 * Reduces a square complex matrix to upper triangular form by shifted QR steps on its Hessenberg
 * form. HessenbergReduction supplies the starting matrix and a transform, and every Givens
 * rotation applied to hessenberg is also applied to the columns of transform. The outer loop works
 * from the last row upward, zeroing each negligible subdiagonal entry and moving to the row above.
 * Static limits set the iteration cap and when the convergence tolerance changes.
 */
package app.ui;

import de.telnetec.math.Complex;

public class EigenSolver {

    public ComplexMatrix transform;
    public DenseMatrix hessenberg;
    public static int maxIterations;
    public static int exceptionalShiftA;
    public static int exceptionalShiftB;

    public EigenSolver(final ComplexMatrix H) throws AppException {
        Complex work1=new Complex();
        Complex work2=new Complex();
        Complex s=new Complex();
        Complex discriminant=new Complex();
        Complex root1=new Complex();
        Complex root2=new Complex();
        Complex work3=new Complex();
        Complex work4=new Complex();
        GivensRotation rotation=new GivensRotation();
        // Only square input is accepted; anything else throws before any reduction.
        if(H.rowCount!=H.colCount)
            throw new AppException("Nonsquare matrix");
        HessenbergReduction unreduced=new HessenbergReduction(H);
        hessenberg=new DenseMatrix(unreduced.reduced);
        transform=unreduced.transform;
        int iterations=0;
        int m;
        for(m=hessenberg.maxRow;m>hessenberg.minIndex;) {
            double norm=Complex.magnitude(hessenberg.getAt(m,m))+Complex.magnitude(hessenberg.getAt(m - 1,m - 1));
            // The block keeps iterating if the subdiagonal entry is at least 1e-12 of the nearby
            // diagonal size, or at least 1e-16 of it during the first 30 iterations, or at least
            // 1e-14 of it after 35; between those counts only the 1e-12 test applies.
            double subdiagonal=Complex.magnitude(hessenberg.getAt(m,m - 1));

            // iterate while the subdiagonal entry is not negligible, otherwise deflate
            if(((iterations<exceptionalShiftA)&&(subdiagonal>=1e-16*norm))||((iterations>exceptionalShiftB)&&(subdiagonal>=1e-14*norm))||(subdiagonal>=1e-12*norm)) {
                iterations++;
                // The counter resets each time a row deflates, so the limit of 40 applies to each
                // row separately.
                if(iterations>=maxIterations)
                    throw new AppException("Maximum number of iterations exceeded.");
                int l;
                // Searches upward for l, the top row of the active block, the first row whose
                // subdiagonal entry is under 1e-16 of the nearby diagonal size.
                for(l=m - 1;l>hessenberg.minIndex;l--) {
                    norm=Complex.magnitude(hessenberg.getAt(l,l))+Complex.magnitude(hessenberg.getAt(l - 1,l - 1));

                    if(Complex.magnitude(hessenberg.getAt(l,l - 1))<norm*1e-16)
                        break;
                }

                // Cuts off the active block by zeroing that negligible entry, unless the search
                // reached the first row.
                if(l!=hessenberg.minIndex)
                    hessenberg.setAt(l,l - 1,Complex.ZERO);

                Complex a1=hessenberg.getAt(m - 1,m - 1);

                Complex b1=hessenberg.getAt(m - 1,m);

                Complex c1=hessenberg.getAt(m,m - 1);

                Complex d1=hessenberg.getAt(m,m);

                // scale the trailing 2x2 block
                norm=Complex.magnitude(a1)+Complex.magnitude(b1)+Complex.magnitude(c1)+Complex.magnitude(d1);
                // The trailing 2x2 block is divided by the sum of its magnitudes before the
                // quadratic is solved, and the chosen root is multiplied back by norm below.
                a1.divideScalar(a1,norm);
                b1.divideScalar(b1,norm);
                c1.divideScalar(c1,norm);
                d1.divideScalar(d1,norm);

                // roots of the characteristic polynomial of the trailing block
                work2.subtract(work3.multiply(a1,d1),work4.multiply(c1,b1));
                // work2 holds the block's determinant and work1 its trace, so the eigenvalues are
                // (trace ± s)/2 with s = sqrt(trace² − 4·det).
                work1.add(a1,d1);
                s.sqrt(s.subtract(work3.multiply(work1,work1),work4.scale(4.0,work2)));
                root1.divideScalar(root1.add(work1,s),2.0);
                root2.divideScalar(root2.subtract(work1,s),2.0);

                // When a root is nonzero, the smaller root is recomputed as det divided by the
                // larger one, because the product of the roots equals the determinant.
                if(root1.re!=0.0D||root1.im!=0.0D||root2.re!=0.0D||root2.im!=0.0D)
                    if(Complex.magnitude(root1)>Complex.magnitude(root2))
                        root2.divide(work2,root1);
                    else
                        root1.divide(work2,root2);

                // shift by the root closer to the last diagonal entry
                if(Complex.magnitude(work3.subtract(root1,d1))<Complex.magnitude(work4.subtract(root2,d1)))
                    discriminant.scale(norm,root1);
                else
                    discriminant.scale(norm,root2);
                // The first rotation is built from the first column of the shifted block (H[l][l]
                // − shift, H[l+1][l]); the root nearer d1 was chosen as the shift.
                a1.subtract(hessenberg.getAt(l,l),discriminant);
                b1.set(hessenberg.getAt(l + 1,l));
                GivensRotation.compute(a1.re,a1.im,b1.re,b1.im,rotation);

                // Each rotation acts on rows k and k+1 and columns k and k+1, and is accumulated
                // into transform; for every k before m−1, applyRows is then called on rows k+1 and
                // k+2.
                for(int k=l;k<m;k++) {
                    GivensRotation.applyLeft(rotation,hessenberg,k,k + 1,k,hessenberg.maxCol);
                    GivensRotation.applyRight(hessenberg,rotation,hessenberg.minIndex,Math.min(k + 2,m),k,k + 1);
                    GivensRotation.applyRight(transform,rotation,transform.minIndex,transform.maxRow,k,k + 1);

                    if(k!=m - 1)
                        GivensRotation.applyRows(hessenberg,k + 1,k + 2,k,rotation);
                }

            } else {
                // A negligible entry is set exactly to zero, and the next pass starts on the row
                // above with the counter reset.
                hessenberg.setAt(m,m - 1,Complex.ZERO);
                m--;
                iterations=0;
            }
        }

    }

    static {
        // Default limits: 40 iterations per row; the tolerance switches after iterations 30 and
        // 35.
        maxIterations=40;
        exceptionalShiftA=30;
        exceptionalShiftB=35;
    }
}
