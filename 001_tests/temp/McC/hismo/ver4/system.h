// Version 4: ThirdClass appears, and the last global function and variable.
namespace first_namespace {

class FirstClass {
public:
	void firstMethod(int count);
	int secondMethodFirstClass(const char* name, double ratio);
	void thirdMethodFirstClass();
	void fourthMethodFirstClass(unsigned int times);
private:
	int firstAttribute;
};

class SecondClass {
public:
	void secondMethod();
	bool isReady();
	void reset(int level = 0);
	void stop();
private:
	long anAttributeSecondClass;
};

class ThirdClass {
private:
	FirstClass* anAttributeThirdClass;
};

class FourthClass : public FirstClass, public SecondClass {
public:
	void fourthMethod(FirstClass* other);
};

}

namespace global_functions {
int firstGlobalFunction(int value);
int secondGlobalFunction(int value);
void thirdGlobalFunction();
}

namespace global_variables {
int firstGlobalVariable = 0;
double secondGlobalVariable;
char thirdGlobalVariable[16];
bool fourthGlobalVariable = true;
}
