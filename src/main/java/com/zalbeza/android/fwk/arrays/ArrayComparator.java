/*
 * Compares and searches generic collections and arrays by equals(), with overloads for each mix of
 * array and Collection arguments. The equal methods check length and then pair up elements in
 * iteration order; the contains methods search by nested linear scans and stop at the first miss
 * or hit.
 */
package com.zalbeza.android.fwk.arrays;

import java.util.Collection;
import java.util.Iterator;

public class ArrayComparator<T> {

	/**
	 * Order matters: two collections with the same elements in different iteration order are
	 * unequal. Elements of the first argument must be non-null because equals is called on them.
	 */
	public boolean equal(Collection<T> pArray1, Collection<T> pArray2) {
		boolean vConclusion = false;
		int i = 0;
		Iterator<T> vIterador2 = pArray2.iterator();
		if (pArray1.size() == pArray2.size()) {
			for (T n1 : pArray1) {
				T n2 = vIterador2.next();
				if (!n1.equals(n2))
					return vConclusion;
				i++;
			}
			vConclusion = true;
		}
		return vConclusion;
	}

	public boolean equal(T[] pArray1, T[] pArray2) {
		boolean vConclusion = false;
		int i = 0;
		if (pArray1.length == pArray2.length) {
			for (T n1 : pArray1) {
				T n2 = pArray2[i];
				if (!n1.equals(n2))
					return vConclusion;
				i++;
			}
			vConclusion = true;
		}
		return vConclusion;
	}

	public boolean equal(T[] pArray1, Collection<T> pArray2) {
		boolean vConclusion = false;
		int i = 0;
		if (pArray1.length == pArray2.size()) {
			Iterator<T> vIterador2 = pArray2.iterator();
			for (T n1 : pArray1) {
				T n2 = vIterador2.next();
				if (!n1.equals(n2))
					return vConclusion;
				i++;
			}
			vConclusion = true;
		}
		return vConclusion;
	}

	/**
	 * True when every element of the small collection occurs somewhere in the large one; counts
	 * are ignored, so small [a, a] in large [a] is true, and an empty small collection is true.
	 */
	public boolean contains(Collection<T> pCadenaGrande, Collection<T> pCadenaPeque) {
		boolean vValido=true;
		
		for(T n1:pCadenaPeque)
		{
			boolean vEncontrado=false;
			for(T n2:pCadenaGrande)
			{
				if (n1.equals(n2))
				{
					vEncontrado=true;
					break;
				}
			}
			if (!vEncontrado)
			{
				vValido=false;
				break;
			}
		}
		return vValido;
	}
	
	public boolean contains(T[] pArrayGrande, T[] pArrayPeque) {
		boolean vValido=true;
		
		for(T n1:pArrayPeque)
		{
			boolean vEncontrado=false;
			for(T n2:pArrayGrande)
			{
				if (n1.equals(n2))
				{
					vEncontrado=true;
					break;
				}
			}
			if (!vEncontrado)
			{
				vValido=false;
				break;
			}
		}
		return vValido;
	}

	public boolean contains(Collection<T> pArrayGrande, T[] pArrayPeque) {
		boolean vValido=true;
		
		for(T n1:pArrayPeque)
		{
			boolean vEncontrado=false;
			for(T n2:pArrayGrande)
			{
				if (n1.equals(n2))
				{
					vEncontrado=true;
					break;
				}
			}
			if (!vEncontrado)
			{
				vValido=false;
				break;
			}
		}
		return vValido;
	}
	
	public boolean contains(T[] pArrayGrande, Collection<T> pArrayPeque) {
		boolean vValido=true;
	
		for(T n1:pArrayPeque)
		{
			boolean vEncontrado=false;
			for(T n2:pArrayGrande)
			{
				if (n1.equals(n2))
				{
					vEncontrado=true;
					break;
				}
			}
			if (!vEncontrado)
			{
				vValido=false;
				break;
			}
		}
		return vValido;
	}

	
	/**
	 * Elements of the collection must be non-null because equals is called on each; a null pObjeto
	 * gives false.
	 */
	public boolean contains(Collection<T> pArray, T pObjeto) {
		boolean vValido=false;
		for(T n2:pArray)
			if (n2.equals(pObjeto))
			{
				vValido=true;
				break;
			}
		return vValido;
	}
	
	public boolean contains(T[] pArray, T pObjeto) {
		boolean vValido=false;
		for(T n2:pArray)
			if (n2.equals(pObjeto))
			{
				vValido=true;
				break;
			}
		return vValido;
	}

}
