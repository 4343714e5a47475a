/*
 * Solves A x = y in the least-squares sense. It builds the pseudo-inverse of A from its full SVD
 * as V times the transposed, inverted S times U transposed, then multiplies that by y.
 */
package ch.usi.inf.prompter.model;

import org.jblas.DoubleMatrix;
import org.jblas.Singular;

public class LeastSquares {
	
	/**
	 * Inverts each entry of the singular-value column in place. Zero values stay zero rather than
	 * being divided by, so rank-deficient matrices do not produce infinities.
	 */
	private DoubleMatrix reciprocal(DoubleMatrix m) {
		
		for(int i = 0;i < m.rows;i++) {
			
			double v = m.get(i,0);
			m.put(i,0,(v == 0.0)?0:1/v);
			
		}
		
		return m;
		
	}
	
	private DoubleMatrix pseudoInverse(DoubleMatrix A) {
		
		DoubleMatrix[] res = Singular.fullSVD(A);
		
		// u and vt are ortogonal matrices
		
		DoubleMatrix transposedU = res[0].transpose();
		
		DoubleMatrix S = res[1];
		DoubleMatrix V = res[2];
		
		DoubleMatrix pseudoInverseS = DoubleMatrix.diag(reciprocal(S),A.rows,A.columns).transpose();
				
		DoubleMatrix pseudoInverseA = V.mmul(pseudoInverseS.mmul(transposedU));
		
		return pseudoInverseA;
	
	}
	
	public DoubleMatrix solve(DoubleMatrix A,DoubleMatrix y) {
		
		DoubleMatrix pseudoInverse = pseudoInverse(A);
		
		return pseudoInverse.mmul(y);
		
	}

}
