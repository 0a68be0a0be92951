package br.gov.vellavo.diops.financeiro.util;

import java.util.EventListener;

/**
 * This is notified when a later launch of the application contacts the running one.
 */
public  interface InstanceListener extends EventListener{

	/**
	 * Método chamado quando uma nova instância do aplicativo é detectada.
	 *
	 */
	public void newInstanceCreated();

}
