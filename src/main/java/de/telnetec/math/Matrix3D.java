/*
 * Holds a 3D matrix together with its inverse, so vectors can be mapped both ways without
 * inverting anything. unit resets both to identity, xrot and yrot rotate by degrees and update the
 * inverse alongside, and transform and inversetfm apply one or the other to a Vec.
 */
package de.telnetec.math;

import java.io.Serializable;

/**
 3D Matrix class
 x y z axes
*/
public final class Matrix3D implements Serializable {
	/**
	 * Forward entries, named row then column: xy is row x, column y, as transform reads them.
	 */
	public double xx,xy,xz, yx,yy,yz, zx,zy,zz;
	public double ixx,ixy,ixz, iyx,iyy,iyz, izx,izy,izz;//inverses
	
	public Matrix3D() {
		unit();
	}

	public Matrix3D assign(Matrix3D m) {
		xx=m.xx; xy=m.xy; xz=m.xz;
		yx=m.yx; yy=m.yy; yz=m.yz;
		zx=m.zx; zy=m.zy; zz=m.zz;
		ixx=m.ixx; ixy=m.ixy; ixz=m.ixz;
		iyx=m.iyx; iyy=m.iyy; iyz=m.iyz;
		izx=m.izx; izy=m.izy; izz=m.izz;
		return this;
	}

	public boolean equals(Matrix3D m) {
		return
			xx==m.xx && xy==m.xy && xz==m.xz &&
			yx==m.yx && yy==m.yy && yz==m.yz &&
			zx==m.zx && zy==m.zy && zz==m.zz &&

			ixx==m.ixx && ixy==m.ixy && ixz==m.ixz &&
			iyx==m.iyx && iyy==m.iyy && iyz==m.iyz &&
			izx==m.izx && izy==m.izy && izz==m.izz;
	}
	
	/**
	 * Rotates by a degrees about y by mixing the x and z columns; the inverse gets the transposed
	 * rotation on its x and z rows, so it stays the inverse. At 90 degrees, c is 0 and s is 1, so
	 * the new x column is the old z column and the new z column is the negated old x column.
	 */
	public void yrot(double a) {
		a*=Math.PI/180.0;
		double c = Math.cos(a);
		double s = Math.sin(a);
		double nxx = xx * c + xz * s;
		double nyx = yx * c + yz * s;
		double nzx = zx * c + zz * s;
		double nxz = xz * c - xx * s;
		double nyz = yz * c - yx * s;
		double nzz = zz * c - zx * s;
		
		xx=nxx; yx=nyx; zx=nzx;
		xz=nxz; yz=nyz; zz=nzz;
		
		double nixx = ixx * c + izx * s;
		double nixy = ixy * c + izy * s;
		double nixz = ixz * c + izz * s;
		
		double nizx = izx * c - ixx * s;
		double nizy = izy * c - ixy * s;
		double nizz = izz * c - ixz * s;
		
		ixx=nixx; ixy=nixy; ixz=nixz;
		izx=nizx; izy=nizy; izz=nizz;
		
	}
	
	/**
	 * Same scheme about x: it mixes the y and z columns, and the inverse's y and z rows.
	 */
	public void xrot(double a) {
		a*=Math.PI/180.0;
		double c = Math.cos(a);
		double s = Math.sin(a);
		double nxy = xy * c + xz * s;
		double nyy = yy * c + yz * s;
		double nzy = zy * c + zz * s;
		double nxz = xz * c - xy * s;
		double nyz = yz * c - yy * s;
		double nzz = zz * c - zy * s;
		
		xy=nxy; yy=nyy; zy=nzy;
		xz=nxz; yz=nyz; zz=nzz;
		
		double niyx = iyx * c + izx * s;
		double niyy = iyy * c + izy * s;
		double niyz = iyz * c + izz * s;
		
		double nizx = izx * c - iyx * s;
		double nizy = izy * c - iyy * s;
		double nizz = izz * c - iyz * s;
		
		iyx=niyx; iyy=niyy; iyz=niyz;
		izx=nizx; izy=nizy; izz=nizz;
		
	}


	public void unit() {
		xx=1;xy=0;xz=0;
		yx=0;yy=1;yz=0;
		zx=0;zy=0;zz=1;

		ixx=1;ixy=0;ixz=0;
		iyx=0;iyy=1;iyz=0;
		izx=0;izy=0;izz=1;
	}
	
	/**
	 * All three sums are computed before r.assign is called, so r may be v itself.
	 */
	public void transform(Vec v,Vec r) {
		r.assign(
			xx * v.re1 + xy * v.re2 + xz * v.re3,
			yx * v.re1 + yy * v.re2 + yz * v.re3,
			zx * v.re1 + zy * v.re2 + zz * v.re3);
	}

	public void inversetfm(Vec v,Vec r) {
		r.assign(
			ixx * v.re1 + ixy * v.re2 + ixz * v.re3,
			iyx * v.re1 + iyy * v.re2 + iyz * v.re3,
			izx * v.re1 + izy * v.re2 + izz * v.re3);
	}

	public String toString() {
		return "["+xx+","+xy+","+xz+";"+
				   yx+","+yy+","+yz+";"+
				   zx+","+zy+","+zz+"]";
	}
}
